/*
 * Static helpers for GL drawing math. They build direct float buffers for the full-screen quad,
 * 4x4 matrices stored column-major as OpenGL ES expects, and small 3-vector operations. lookAt
 * chains subtractVectors, normalize, crossProduct and dotProduct to fill a view matrix in place
 * inside the caller's array; the other methods return their result instead.
 */
package com.fenvevo.android.opengl;

import android.opengl.Matrix;

import com.fenvevo.android.base.AnchorPoint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlMatrixUtils {

  /**
   * Each vertex is five floats, x y z then u v, in triangle-strip order top-left, bottom-left,
   * top-right, bottom-right, so four vertices cover clip space from -1 to 1 with texture v equal
   * to 1 at the top. Readers step 20 bytes per vertex and find the texture coordinates starting at
   * float 3.
   */
  public static FloatBuffer createQuadVertexBuffer() {
    float[] data = new float[]{
            -1f, 1f, 0.f, 0.f, 1.f,
            -1f, -1f, 0.f, 0.f, 0.f,
            1f, 1f, 0.f, 1.f, 1.f,
            1f, -1f, 0.f, 1.f, 0.f
    };
    // GL reads vertex data from native memory, so the buffer is direct, sized at 4 bytes per
    // float, in the device's byte order.
    ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
    bb.order( ByteOrder.nativeOrder() );
    FloatBuffer buffer = bb.asFloatBuffer();
    buffer.put(data);
    ((Buffer) buffer).position(0);
    // The buffer is rewound to 0 after put so GL reads from the first float.
    return buffer;
  }

  /**
   * Same direct, native-order packing as the quad buffer, for any float array; the returned buffer
   * is positioned at 0.
   */
  public static FloatBuffer toFloatBuffer(float[] data) {
    ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
    bb.order( ByteOrder.nativeOrder() );
    FloatBuffer buffer = bb.asFloatBuffer();
    buffer.put(data);
    ((Buffer) buffer).position(0);
    return buffer;
  }

  public static float[] identityMatrix() {
    float[] data = new float[16];
    Matrix.setIdentityM(data, 0);
    return data;
  }

  /**
   * Column-major, so the last column (0, 1, 0, 1) adds w to y: a texture coordinate (u, v, 0, 1)
   * becomes (u, 1 - v), for example v = 0.25 maps to 0.75.
   */
  public static float[] flipYMatrix() {
    float[] flipY = new float[] {
            1f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 1f, 0f, 1f
    };
    return flipY;
  }

  /**
   * Treats both arrays as column-major 4x4 with (row r, column c) at c*4 + r and returns a × b, so
   * b applies first to a vector; out column i, row j sums a's row j against b's column i.
   */
  public static float[] multiplyMatrices(float[] a, float[] b) {
    float[] out = new float[16];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        float c = 0;
        for (int k = 0; k < 4; k++) {
          c += b[i * 4 + k] * a[j + k * 4];
        }
        out[i * 4 + j] = c;
      }
    }
    return out;
  }

  /**
   * vertices holds four x,y corners: indices 0-1 for anchor (0,0), 2-3 for (1,0), 4-5 for (0,1),
   * 6-7 for (1,1). Only the nine anchors built from 0, 0.5 and 1 match, by exact float equality;
   * any other anchor returns (0, 0), as does a null array or one whose length is not 8.
   */
  public static float[] getAnchorCoordinates(float[] vertices, AnchorPoint anchorPoint) {
    if (vertices == null || vertices.length != 8) {
      return new float[] {0f, 0f};
    }
    if (anchorPoint == null) {
      anchorPoint = new AnchorPoint();
    }
    float[] out = new float[2];
    if (anchorPoint.x == 0f && anchorPoint.y == 0f) {
      out[0] = vertices[0];
      out[1] = vertices[1];
    } else if (anchorPoint.x == 0.5f && anchorPoint.y == 0f) {
      out[0] = (vertices[0] + vertices[2]) / 2.0f;
      out[1] = (vertices[1] + vertices[3]) / 2.0f;
    } else if (anchorPoint.x == 1f && anchorPoint.y == 0f) {
      out[0] = vertices[2];
      out[1] = vertices[3];
    } else if (anchorPoint.x == 0f && anchorPoint.y == 0.5f) {
      out[0] = (vertices[0] + vertices[4]) / 2.0f;
      out[1] = (vertices[1] + vertices[5]) / 2.0f;
    } else if (anchorPoint.x == 0f && anchorPoint.y == 1f) {
      out[0] = vertices[4];
      out[1] = vertices[5];
    } else if (anchorPoint.x == 0.5f && anchorPoint.y == 0.5f) {
      // The centre averages the midpoints of two opposite edges: corners (0,0), (10,0), (0,20),
      // (10,20) give ((5 + 5)/2, (0 + 20)/2) = (5, 10).
      out[0] = ((vertices[0] + vertices[2]) / 2 + (vertices[4] + vertices[6]) / 2) / 2.0f;
      out[1] = ((vertices[1] + vertices[3]) / 2 + (vertices[5] + vertices[7]) / 2) / 2.0f;
    } else if (anchorPoint.x == 0.5f && anchorPoint.y == 1f) {
      out[0] = (vertices[4] + vertices[6]) / 2.0f;
      out[1] = (vertices[5] + vertices[7]) / 2.0f;
    } else if (anchorPoint.x == 1f && anchorPoint.y == 0.5f) {
      out[0] = (vertices[2] + vertices[6]) / 2.0f;
      out[1] = (vertices[3] + vertices[7]) / 2.0f;
    } else if (anchorPoint.x == 1f && anchorPoint.y == 1f) {
      out[0] = vertices[6];
      out[1] = vertices[7];
    }
    return out;
  }

  /**
   * get rotation mat
   *
   * @param x angle of x axis
   * @param y angle of y axis
   * @param z angle of z axis
   * @return rotation mat of x,y,z axis
   */
  public static float[] rotationMatrix(float x, float y, float z) {
    // Angles are in radians since they go straight to Math.sin and Math.cos. Only the upper-left
    // 3x3 carries rotation; the last row and column are (0, 0, 0, 1), so there is no translation.
    float sx = (float) Math.sin(x);
    float cx = (float) Math.cos(x);
    float sy = (float) Math.sin(y);
    float cy = (float) Math.cos(y);
    float sz = (float) Math.sin(z);
    float cz = (float) Math.cos(z);
    float[] out = new float[16];
    out[0] = cx * cz + sx * sy * sz;
    out[1] = cy * sz;
    out[2] = -sx * cz + cx * sy * sz;
    out[3] = 0;
    out[4] = -cx * sz + sx * sy * cz;
    out[5] = cy * cz;
    out[6] = sx * sz + cx * sy * cz;
    out[7] = 0;
    out[8] = sx * cy;
    out[9] = -sy;
    out[10] = cx * cy;
    out[11] = 0;
    out[12] = 0;
    out[13] = 0;
    out[14] = 0;
    out[15] = 1;
    return out;
  }

  /**
   * create look-at matrix
   *
   * @param rm output mat
   * @param offset the index of output mat
   * @param eye eye vec
   * @param at at vec
   * @param up up vec
   */
  public static void lookAt(float[] rm, int offset, float[] eye, float[] at, float[] up) {
    // The forward axis runs from eye to target; normalize divides by its length, so eye equal to
    // at gives NaN components.
    float[] zvec = normalize(subtractVectors(at, eye));
    // This is the right axis; if up is parallel to forward, the cross product is zero and
    // normalize returns NaN.
    float[] x = normalize(crossProduct(zvec, up));
    // Both inputs are unit length and perpendicular, so the recomputed up is already unit length.
    float[] up2 = crossProduct(x, zvec);
    // The basis is written as rows of a column-major matrix: right, up, then negated forward.
    // Entries offset+3, 7, 11 and 15 are never written, so the caller must already hold 0, 0, 0, 1
    // there, for example from an identity matrix.
    rm[offset + 0] = x[0];
    rm[offset + 4] = x[1];
    rm[offset + 8] = x[2];
    rm[offset + 1] = up2[0];
    rm[offset + 5] = up2[1];
    rm[offset + 9] = up2[2];
    rm[offset + 2] = -zvec[0];
    rm[offset + 6] = -zvec[1];
    rm[offset + 10] = -zvec[2];
    // Translation is each basis row dotted with eye and negated; row 2 holds -forward, so its term
    // comes out as +dot(forward, eye).
    rm[offset + 12] = -dotProduct(x, eye);
    rm[offset + 13] = -dotProduct(up2, eye);
    rm[offset + 14] = dotProduct(zvec, eye);
  }

  /**
   * multiply operation of two vec with same length
   *
   * @param a vec a
   * @param b vec b
   * @return result, a * b
   */
  public static float dotProduct(float[] a, float[] b) {
    float out = 0;
    // The loop runs over a's length, so b needs at least as many elements.
    for (int i=0; i<a.length; i++) {
      out += a[i] * b[i];
    }
    return out;
  }

  /**
   * cross operation of two vec
   *
   * @param a vec a
   * @param b vec b
   * @return result
   */
  public static float[] crossProduct(float[] a, float[] b) {
    float[] out = new float[a.length];
    // Uses the cyclic formula: for length 3, out[0] = a1*b2 - a2*b1, out[1] = a2*b0 - a0*b2 and
    // out[2] = a0*b1 - a1*b0, the usual cross product.
    for (int x = 0; x < a.length; x++) {
      out[x] = a[(x + 1) % a.length] * b[(x + 2) % a.length]
              - a[(x + 2) % a.length] * b[(x + 1) % a.length];
    }
    float[] cross3 = new float[] {
            a[1] * b[2] - a[2] * b[1],
            a[2] * b[0] - a[0] * b[2],
            a[0] * b[1] - a[1] * b[0]
    };
    return out;
  }

  /**
   * subtract operation of two vec
   *
   * @param a vec a
   * @param b vec b
   * @return result
   */
  public static float[] subtractVectors(float[] a, float[] b) {
    if (a.length > b.length) {
      return a;
    }
    float[] out = new float[a.length];
    for (int i = 0; i < a.length; i++) {
      out[i] = a[i] - b[i];
    }
    return out;
  }

  /**
   * normalize the result of vec operation
   *
   * @param vec vec a
   * @return the result after operation
   */
  public static float[] normalize(float[] vec) {
    // Reads only the first three components and returns a length-3 array; a zero vector gives 1/0
    // = infinity and then NaN components.
    float a = (float) (1.0 / Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]));
    return new float[] {
            vec[0] * a, vec[1] * a, vec[2] * a
    };
  }
}
