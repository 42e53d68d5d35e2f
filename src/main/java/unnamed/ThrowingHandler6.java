package unnamed;

public final class ThrowingHandler6 implements BiConsumer {
    public static final ThrowingHandler6 INSTANCE = new ThrowingHandler6();

    static {
        // The descriptor is built only for the side effects of building it. The result is
        // discarded.
        Class<PropertyAnnotation> type1 = PropertyAnnotation.class;
        Class<PropertyAnnotation> type2 = PropertyAnnotation.class;
        Class<PropertyAnnotation> type3 = PropertyAnnotation.class;
        Class<PropertyAnnotation> type4 = PropertyAnnotation.class;
        // Builds the nested property descriptors tagged 2 to 5.
        DescriptorBuilder.build(DescriptorBuilder.withProperty(PropertyAnnotation.class,
                DescriptorBuilder.withTag(DescriptorBuilder.withProperty(type4, DescriptorBuilder.withTag(DescriptorBuilder.withProperty(type3, DescriptorBuilder.withTag(DescriptorBuilder.withProperty(type2, DescriptorBuilder.withTag(DescriptorBuilder.withProperty(type1, new IndexedTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // accept never completes normally. The error is made from the first argument, and the
        // second argument is ignored.
        throw ErrorFactory.of(obj);
    }
}
