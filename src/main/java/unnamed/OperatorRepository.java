package unnamed;

/** Looks operators up; PosRepository is the one implementation. */
public interface OperatorRepository {
    Operator findOperatorByExternalId(String externalId) throws Exception;
}
