/*
 * Hands out one lazily created shared instance and maps a size to a scale value through a ladder
 * of strict thresholds.
 */
package com.zalmefen.ad.cfg;

public class XAdSDKConf {

        private static XAdSDKConf instance = null;

        /**
         * Each bound is exclusive, so 2048 gives 100 and 2049 gives 200, while 256 or less,
         * negatives included, gives 0.
         */
        public int getScaleForSize(int SIZE_XXXL) {
                int dimensionScale = 0;
                
                if (SIZE_XXXL > 2048) {
                        dimensionScale = 200;
                } else if (SIZE_XXXL > 1536) {
                        dimensionScale = 100;
                } else if (SIZE_XXXL > 1024) {
                        dimensionScale = 75;
                } else if (SIZE_XXXL > 512) {
                        dimensionScale = 50;
                } else if (SIZE_XXXL > 256) {
                        dimensionScale = 10;
                }

                return dimensionScale;
        }
        private XAdSDKConf() {
        }
        
        public static XAdSDKConf getInstance() {
                if(instance == null) {
                        instance = new XAdSDKConf();
                }
                
                return instance;
        }
}
