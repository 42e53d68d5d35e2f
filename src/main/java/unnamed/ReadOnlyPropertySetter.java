/*
 * An adapter whose accept never stores anything and always ends in the exception from
 * UiHelpers.throwClassCastException; class loading installs a descriptor chain.
 */
package unnamed;

public final class ReadOnlyPropertySetter implements AdapterContract {
    public static final ReadOnlyPropertySetter INSTANCE = new ReadOnlyPropertySetter();

    @Override
    public final void accept(Object target, Object value) {
        throw UiHelpers.throwClassCastException(target);
    }

    static {
        Class<archive> innerType = archive.class;
        Class<archive> middleType = archive.class;
        // Built innermost first: leaf, then attach and depth 2, attach and depth 3, attach,
        // install.
        DescriptorChain.install(DescriptorChain.attach(archive.class, DescriptorChain.depth(DescriptorChain.attach(middleType, DescriptorChain.depth(DescriptorChain.attach(innerType, new LeafDescriptor(1)), 2)), 3)));
    }
}
