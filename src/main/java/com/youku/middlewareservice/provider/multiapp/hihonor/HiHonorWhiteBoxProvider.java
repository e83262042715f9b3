package com.youku.middlewareservice.provider.multiapp.hihonor;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl, which callers load by class name.
 */
public interface HiHonorWhiteBoxProvider {
    boolean isHonorWhiteBox();

    boolean isHonorWhiteBoxPreinstall();

    boolean isHonorShopDevice();

    boolean isHonorPadDevice();
}
