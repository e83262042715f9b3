/*
 * Defines the contract each carrier back end implements. The handler builds an OperatorRequest
 * through its Builder, passes it to request with a callback, and uses getDefaultOutdated to decide
 * whether to schedule an expiry.
 */
package com.velnotor.coremedia.tbm.sp;

import android.content.Context;

public interface Operator {
    /**
     * Operators need not handle every operation; ChinaTelecom acts only on the two unlimit-speed
     * ones.
     */
    enum Operation {
        NETWORK_MONITOR,
        UNLIMIT_SPEED_ACTIVATE,
        UNLIMIT_SPEED_DEACTIVATE,
        SPEED_LIMIT_CHECK,
        AUTHENTICATION,
    }

    enum State {
        IDLE,
        SPEEDINGUP,
    }

    enum Level {
        NONE,
        MINIMUM,
        MAXIMUM,
    }


    Operator.State getCurrentState();

    class OperatorRequest {
        public final Context globalContext;
        public final Operation operation;
        public final String userIdentity;
        public final Level level;
        /**
         * The only mutable field. build leaves it null, and the operator fills it in after
         * authentication.
         */
        public String sessionId;

        OperatorRequest(Context context, Operation op, String utdid, Level level) {
            globalContext = context;
            operation = op;
            userIdentity = utdid;
            this.level = level;
        }

        public static class Builder {
            private Operation operation;
            private Level level;
            private Context context;
            private String utdid;

            public Builder setOperation(Operation operation) {
                this.operation = operation;
                return this;
            }

            public Builder setContext(Context context) {
                // Stores the application context of the argument; a null argument throws
                // NullPointerException here.
                this.context = context.getApplicationContext();
                return this;
            }

            public Builder setUtdid(String utdid) {
                this.utdid = utdid;
                return this;
            }

            public Builder setLevel(Level level) {
                this.level = level;
                return this;
            }

            /**
             * No field is checked, so anything not set stays null.
             */
            public OperatorRequest build() {
                return new OperatorRequest(context, operation, utdid, level);
            }
        }
    }

    class OperatorResult {
        public int resultCode;
        public String message;
    }

    interface OperatorCallback {
        void onResult(Operation operation, OperatorResult result);
    }

    /**
     * getDefaultOutdated returns this when there is no expiry; the handler then schedules no
     * deactivation and no repeat monitor pass.
     */
    long OD_NEVER_OUTDATE = -1;
    boolean request(OperatorRequest request, OperatorCallback callback);

    long getDefaultOutdated();
}
