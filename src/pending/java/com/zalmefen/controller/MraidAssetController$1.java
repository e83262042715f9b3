package com.zalmefen.controller;

import java.util.concurrent.CountDownLatch;

class MraidAssetController$1 implements Runnable {

      final MraidAssetController this$0;
      final boolean val$storeInHashedDirectory;
      final byte[] val$buff;
      final CountDownLatch val$latch;

      MraidAssetController$1(MraidAssetController controller, boolean storeInHashedDirectory, byte[] buff, CountDownLatch latch) {
            this.this$0 = controller;
            this.val$storeInHashedDirectory = storeInHashedDirectory;
            this.val$buff = buff;
            this.val$latch = latch;
      }

      @Override
      public void run() {
            MraidAssetController.access$5000(this.this$0, this.val$storeInHashedDirectory, this.val$buff);
            this.val$latch.countDown();
      }

}
