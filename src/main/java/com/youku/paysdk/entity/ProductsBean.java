package com.youku.paysdk.entity;

/**
 * A product of the pay parameters handed over from a web page. The app reads none of its fields.
 */
public class ProductsBean {
}
