package unnamed;

/**
 * The names of operator-profile authorities (ProfileConfig rows of group "authorities", and the
 * "Authorities" table of a profile record). No authority name is referenced by this code, so none
 * is declared; AuthorityProfile skips names it does not know.
 */
public enum ProfileParam {
    ;
}
