package com.yc.sdk.base.card;

public class CardSizes {

  /**
   * The first entry matches the first number in the name, and the second the second.
   */
  public static float[] SIZE_116X145 = new float[]{
      116f,
      145f
  };

  /**
   * Each _COPY field points to the same array, so changing an element changes both names.
   */
  public static float[] SIZE_116X145_COPY = SIZE_116X145;


  public static float[] SIZE_160X90 = new float[]{
      160f,
      90f
  };

  public static float[] SIZE_160X90_COPY = SIZE_160X90;

  public static float[] SIZE_160X200 = new float[]{
      160f,
      200f
  };

  public static float[] SIZE_160X200_COPY = SIZE_160X200;


  public static float[] SIZE_160X160 = new float[]{
      160f,
      160f
  };

  public static float[] SIZE_160X160_COPY = SIZE_160X160;


  /**
   * Sizes looked up by card type or by the kind of device; each points to one of the arrays above.
   */
  public static float[] SIZE_TYPE_1006 = SIZE_160X200;

  public static float[] SIZE_TYPE_1012 = SIZE_116X145;

  public static float[] SIZE_TABLET = SIZE_160X200;

  public static float[] DEFAULT_SIZE = SIZE_160X90;

}
