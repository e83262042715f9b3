package okhttp3.net.tools;

public interface Filter {
    public int FILTER_FIRST_ORDER = 0x01;

    public int FILTER_KALMAN = 0x02;

    double filter(double value);

    // 经典卡尔曼滤波
    class KalmanFilter implements Filter {

        // 初始化参数
        public double processNoise = 1; // process noise covariance
        public double measurementNoise = 40; // measurement noise covariance
        public double errorCovariance = 10; // priori error estimate covariance
        public double measurementMatrix = 1; // measurement matrix
        public double stateTransition = 1; // state transition matrix
        public double gain; // Kalman gain

        public double x; //state

        public KalmanFilter(double x) {
            this.x = x;
        }

        // Kalman 滤波
        // 时间更新阶段
        // 一步预测
        @Override
        public synchronized double filter(double input) {
            // 状态预测
            x = stateTransition * x; // x(n|n-1) = A * x(n-1|n-1)
            // 误差协方差阵预测
            errorCovariance = ((stateTransition * stateTransition) * errorCovariance)
                    + processNoise; // p(n|n-1) = A * p(n-1|n-1) * A' + Q

            // 测量更新阶段
            // 修正估计值
            // 卡尔曼增益阵
            gain = (errorCovariance * measurementMatrix)
                    / ((errorCovariance * (measurementMatrix * measurementMatrix)) + measurementNoise);
            // 修正结果
            x = x + (gain * (input - (measurementMatrix * x))); // x(n|n) = x(n|n-1) + K(k) * (Z(k) - H * x(n|n-1))
            // 修正预测均方差阵
            errorCovariance = (1 - (gain * measurementMatrix)) * errorCovariance; // p(n|n) = (I - K(k) * H) * p(n|n-1)

            return x;
        }
    }

    // 一阶低通滤波
    class LowPassFilter implements Filter {

        public double x;

        public LowPassFilter(double x) {
            this.x = x;
        }

        @Override
        public synchronized double filter(double input) {
            x = input * 0.2 + x * 0.8;
            return x;
        }
    }
}
