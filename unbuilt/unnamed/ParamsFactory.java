/*
 * Factory that builds an EngineImpl from the owner, label, handler and both options of a config.
 */
package unnamed;

public final class ParamsFactory implements Engine.Factory {
    @Override
    public Engine create(Engine.Config config) {
        return new EngineImpl(config.owner, config.label, config.handler, config.primaryOption, config.secondaryOption);
    }
}
