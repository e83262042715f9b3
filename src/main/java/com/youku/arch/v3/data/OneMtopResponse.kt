/*
 * A Response that also carries a response code and a mapping code, copied from its builder when
 * constructed. Set them through OneMtopBuilder's chained setters, then call build; unset values
 * stay 0 and null.
 */
package com.youku.arch.v3.data

import com.youku.arch.v3.io.IMtopResponse

class OneMtopResponse(builder: OneMtopBuilder) : Response(builder), IMtopResponse {

    override var responseCode: Int = builder.responseCode
    override var mappingCode: String? = builder.mappingCode

    class OneMtopBuilder : Response.Builder() {
        var responseCode = 0
            private set
        var mappingCode: String? = null
            private set

        fun setResponseCode(responseCode: Int): OneMtopBuilder {
            this.responseCode = responseCode
            return this
        }

        fun setMappingCode(mappingCode: String?): OneMtopBuilder {
            this.mappingCode = mappingCode
            return this
        }

        /**
         * Typed as the base Response, so cast to OneMtopResponse to reach the extra codes.
         */
        override fun build(): Response {
            return OneMtopResponse(this)
        }
    }
}
