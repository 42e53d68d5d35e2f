package unnamed;

/**
 * How short product names are made: the "NazwaSkrocona" parameters of the Config table
 * (PosRepository.getShortNameSettings) or of the server (TaskLoader). All values are kept as the
 * stored text.
 */
public final class AbbreviationSettings {
    /** CzyMaleLitery: "1" allows lower-case letters. */
    public String lowercaseLetters;
    /** CzyPolskieZnaki: "1" keeps Polish letters. */
    public String polishCharacters;
    /** InneSeparatory: further word separators. */
    public String otherSeparators;
    /** JakTworzycSkrot: the abbreviation method. */
    public String abbreviationMode;
    /** MaxDlugosc */
    public String maxLength;
    /** MinDlugosc */
    public String minLength;
    /** SpacjeZamienicNaZnak: character code that replaces a space (32 keeps the space). */
    public String spaceReplacement;
    /** ZnakiSpecjalne */
    public String specialCharacters;
    /** SpacjeUsunacPrzyPorownaniu */
    public String ignoreSpacesOnCompare;
}
