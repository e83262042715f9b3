package com.youku.aipartner.loader;

import java.io.Serializable;

/**
 * Description : aipartner请求返回结果
 */
public class ChildAiPartnerResponse implements Serializable {

}
