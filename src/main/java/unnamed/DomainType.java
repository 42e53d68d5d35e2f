package unnamed;

// The part of a bundled library (the domain type held by AlertDialogBuilder kind 10) that AlertDialogBuilder reaches; it holds nothing the app reads.
public final class DomainType {
}
