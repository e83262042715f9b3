package com.youku.responsive.util;

public class ResponsiveUtilCompat extends com.youku.responsive.util.ResponsiveUtilCompat {

}
