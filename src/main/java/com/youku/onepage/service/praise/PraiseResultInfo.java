package com.youku.onepage.service.praise;

import java.io.Serializable;

/**
 * The result of a like or unlike that the detail data service is updated with.
 */
public class PraiseResultInfo implements Serializable {
}
