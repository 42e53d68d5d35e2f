package unnamed;

public final class ComponentPair {

   /**
    * Both fields are set once in the constructor and stored as passed.
    */
   public final ProfileInstallManager installManager;
   public final InstallPeer peer;

   // The mappers argument is accepted but not stored.
   public ComponentPair(
           ProfileInstallManager installManager,
           InstallPeer peer,
           EnumCodeMappers mappers) {
      this.installManager = installManager;
      this.peer = peer;
   }
}
