package com.youku.arch.v3.io

/**
 * A response of an mtop call: the HTTP response code and the server's mapping code besides the
 * common response fields.
 */
interface IMtopResponse : IResponse {
    var responseCode: Int
    var mappingCode: String?
}
