package unnamed;

/**
 * Przechowuje aktualną instancję QuirkContainer; przy załadowaniu klasy rejestruje wywołanie zwrotne
 * w rejestrze z wykonawcą zadań.
 */
public abstract class AppBootstrap {

  public static volatile QuirkContainer instance;

  static {
    QuirkHolder ScopeHolder =
        QuirkHolder.INSTANCE;
    TaskExecutor mainExecutor = DirectExecutors.get();

    HierarchyHandler XantoHierarchyHandler =
        new HierarchyHandler(5);
    ScopeHolder.state.addListener(mainExecutor, new IndexedCallback(21, XantoHierarchyHandler));
  }

}
