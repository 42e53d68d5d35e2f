package unnamed;

public final class ValueText {
    public final int meaning;
    public final int kind;
    public final String text;

    public ValueText(RecordReader obj, ReadContext env) throws Exception {
        this.meaning = RecordReader.readInt(obj, "ZNACZENIE", env);
        this.kind = RecordReader.readInt(obj, "", env);
        this.text = RecordReader.readString(obj, "TEKST", env);
    }

    @Override
    public final String toString() {
        return String.format("", this.meaning, this.kind, this.text);
    }
}
