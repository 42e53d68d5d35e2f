package unnamed;

/**
 * How short product names are made: the "NazwaSkrocona" parameters of the Config table
 * (PosRepository.getShortNameSettings) or of the server (TaskLoader). All values are kept as the
 * stored text.
 */
public final class AbbreviationSettings implements CodeGenerator {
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

    /**
     * The short name of a product name under these settings: Polish letters are replaced by their
     * plain forms unless CzyPolskieZnaki is "1", letters are upper-cased unless CzyMaleLitery is
     * "1", spaces become the SpacjeZamienicNaZnak character (32 keeps them) and the result is cut
     * to MaxDlugosc characters when that is positive.
     */
    @Override
    public String abbreviate(String name) throws Exception {
        String text = name == null ? "" : name.trim();
        if (!"1".equals(polishCharacters)) {
            StringBuilder plain = new StringBuilder(text.length());
            String from = "\u0105\u0107\u0119\u0142\u0144\u00f3\u015b\u017a\u017c\u0104\u0106\u0118\u0141\u0143\u00d3\u015a\u0179\u017b";
            String to = "acelnoszzACELNOSZZ";
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                int at = from.indexOf(c);
                plain.append(at >= 0 ? to.charAt(at) : c);
            }
            text = plain.toString();
        }
        if (!"1".equals(lowercaseLetters)) {
            text = text.toUpperCase();
        }
        if (spaceReplacement != null && !spaceReplacement.isEmpty()) {
            int code = Integer.parseInt(spaceReplacement.trim());
            if (code > 0 && code != 32) {
                text = text.replace(' ', (char) code);
            }
        }
        if (maxLength != null && !maxLength.isEmpty()) {
            int max = Integer.parseInt(maxLength.trim());
            if (max > 0 && text.length() > max) {
                text = text.substring(0, max);
            }
        }
        return text;
    }
}
