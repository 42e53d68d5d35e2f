/*
 * Builds one shared UseCaseSettings when the class loads: priority 4, rotation 0, a ComponentPair
 * of the first consumer and the default size strategy, mode 0 and the default data model. Each is
 * written with putOptional into the builder's map, which is then passed through
 * ImmutableMap.copyOf.
 */
package unnamed;

public final class MenuConfigHolder {
    public static final UseCaseSettings DEFAULT_CONFIG;

    static {
        ProfileInstallManager firstConsumer = ProfileInstallManager.FIRST_CONSUMER;
        Integer zero = 0;
        ComponentPair fixedConfig = new ComponentPair(firstConsumer, SizeStrategy.DEFAULT, null);
        UseCaseBuilder builder = new UseCaseBuilder(2);
        OptionKey key = DataReader.PRIORITY_KEY;
        Integer integer = 4;
        OptionMap mutableConfig = builder.config;
        mutableConfig.putOptional(key, integer);
        mutableConfig.putOptional(OutputConfig.ROTATION_KEY, zero);
        mutableConfig.putOptional(OutputConfig.COMPONENT_PAIR_KEY, fixedConfig);
        mutableConfig.putOptional(UseCaseSettings.MODE_KEY, zero);
        mutableConfig.putOptional(InputConfig.DATA_MODEL_KEY, DataModel.DEFAULT);
        DEFAULT_CONFIG = new UseCaseSettings(ImmutableMap.copyOf(mutableConfig));
    }
}
