package io.dcloud.feature.uniapp.common;

/**
 * Stand-in for the uni-app host's module base for modules that release resources on destroy.
 */
public abstract class UniDestroyableModule extends UniModule {
    public abstract void destroy();
}
