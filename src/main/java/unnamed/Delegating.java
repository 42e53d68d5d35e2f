package unnamed;

public interface Delegating extends OptionSource {

    OptionSource getDelegate();

}
