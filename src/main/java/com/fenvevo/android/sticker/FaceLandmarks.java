/*
 * Turns a flat array of 106 landmark x,y pairs into a list of Position points and appends 14
 * points derived from them. It also keeps the three head angles and a size scale taken from the
 * texture diagonal. Each derived point is computed from earlier entries, so its index (106 to 119)
 * depends on the order of the appends in buildPoints.
 */
package com.fenvevo.android.sticker;

import com.fenvevo.android.base.Position;

import java.util.ArrayList;

/**
 * 人脸定位点，输入106个点，并补充计算出的额外点
 */
public class FaceLandmarks {

  public ArrayList<Position> points;
  public final float yaw;//偏航角
  public final float pitch;//俯仰角
  public final float roll;//翻转角
  public final float diagonal;

  public FaceLandmarks(float[] landmarks, float yaw, float pitch, float roll,
                       int textureWidth, int textureHeight) {
    this.points = buildPoints(landmarks);
    this.yaw = yaw;
    this.pitch = pitch;
    this.roll = roll;
    // One percent of the texture diagonal. For example, 1280x720 gives sqrt(2156800) ≈ 1468.6, so
    // diagonal ≈ 14.69.
    this.diagonal = (float) (Math.sqrt(textureWidth * textureWidth + textureHeight * textureHeight)
        * 0.01);
  }

  private static ArrayList<Position> buildPoints(float[] floatPoints) {
    ArrayList<Position> points = new ArrayList<>();
    // A null or empty array gives an empty list, which StickerProcessor treats as no face. Any
    // non-empty array must hold at least 212 floats, or the loop throws.
    if (floatPoints == null || floatPoints.length <= 0) {
      return points;
    }
    for (int i = 0; i < 106; ++i) {
      points.add(new Position(floatPoints[i * 2], floatPoints[i * 2 + 1]));
    }
    // faceHeight is the distance between points 43 and 16 and serves as the scale for the derived
    // points.
    double faceHeight = Math.sqrt(Math.pow(points.get(43).x - points.get(16).x, 2)
        + Math.pow(points.get(43).y - points.get(16).y, 2));

    float []lipFactor = new float[] {1.8f, 1.9f, 1.97f, 2.0f, 2.05f, 2.05f, 2.0f, 1.97f, 1.9f, 1.8f, 2.05f};
    // Each of points 33 to 43 pairs with lipFactor[i - 33], 11 factors for 11 points. The results
    // are appended at indices 106 to 116. Example: with faceHeight 200, point 33 gets factor 1.8 ×
    // 200 × 0.75 = 270.
    for (int i = 33; i <= 43; i++) {
      float factor = (float) (lipFactor[i - 33] * faceHeight * 0.75);
      double pointFaceLen = Math.sqrt(Math.pow(points.get(16).x - points.get(i).x, 2)
          + Math.pow(points.get(16).y - points.get(i).y, 2));
      Position pt16 = new Position(points.get(i));
      pt16.less(points.get(16)).except((float) pointFaceLen);
      pt16.multiply(factor).plus(points.get(16));
      points.add(pt16);
    }

    // Appended at index 117, built from points 57 and 10.
    Position pt38 = new Position();
    pt38.plus(points.get(57)).plus(points.get(10)).except(2.0f);
    points.add(pt38);

    // Appended at index 118, built from points 62 and 22.
    Position pt39 = new Position();
    pt39.plus(points.get(62)).plus(points.get(22)).except(2.0f);
    points.add(pt39);

    // The last point, at index 119, combines points 16 and 46 with their distance, faceHeight and
    // 1.2, giving 120 points in all.
    double noseLen = Math.sqrt(Math.pow(points.get(16).x - points.get(46).x, 2)
        + Math.pow(points.get(16).y - points.get(46).y, 2));
    Position faceLength = new Position(points.get(16));
    faceLength.less(points.get(46)).except((float) noseLen).multiply((float) faceHeight).except(1.2f)
        .plus(points.get(46));
    points.add(faceLength);
    return points;
  }

}
