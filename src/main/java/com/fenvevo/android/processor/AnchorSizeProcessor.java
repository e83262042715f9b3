/*
 * Crops and scales the first render layer so its source covers a target output size. render picks
 * a scale ratio, works out the source region that maps onto the target, stores that region as the
 * layer's bounds, then scales the layer's vertices by the same ratio. Without a fixed size the
 * larger of the two axis ratios is used, so the target is filled and the excess on the other axis
 * is cropped.
 */
package com.fenvevo.android.processor;

import com.fenvevo.android.base.AnchorPoint;
import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.render.TextureComposite;

/**
 * <p>图片位置矫正处理器</p>
 *
 */
public class AnchorSizeProcessor extends BaseFilterProcessor {

    private Position position = new Position(0.0f, 0.0f);// 默认是控件左侧上的位置
    private AnchorPoint anchorPoint;
    private Size targetSize;// 目标输出尺寸
    private Size fixedSize;

    public AnchorSizeProcessor(Size targetSize) {
        this.targetSize = targetSize;
    }

    @Override
    public void render(TextureComposite textureComposite, RenderLayer... layers) {
        if (layers == null || layers.length <= 0) {
            return;
        }
        if (targetSize == null) {
            return;
        }
        Size originSize = layers[0].getSize();// 原图尺寸
        float ratio;
        if (fixedSize == null) {
            // Note 使用centerCrop裁剪方式缩放纹理
            // 基于短边计算相对于目标尺寸的缩放比例
            float ratio1 = ((float) targetSize.height) / originSize.height;
            float ratio2 = ((float) targetSize.width) / originSize.width;
            // Example: a 1920x1080 source into a 1080x1080 target gives ratios 1.0 and 0.5625, so
            // ratio is 1.0 and the source region is 1080x1080.
            ratio = Math.max(ratio1, ratio2);
        } else {
            ratio = ((float) fixedSize.height) / originSize.height;
        }
        // 目标缩放对应的原图尺寸
        float inWidth = targetSize.width / ratio;
        float inHeight = targetSize.height / ratio;

        float inX = position.x / ratio;
        float inY = position.y / ratio;
        // 有水平位置及比例关系被打破，应以较短边为基准
        if (anchorPoint != null && fixedSize == null) {
            // 水平位置调正，中心及右下角控件
            if (anchorPoint.x == 0.5f) {
                // With anchor x 0.5 in that example, inX = (1920 - 1080) / 2 = 420, which centres
                // the crop horizontally.
                inX = position.x + (originSize.width - inWidth) / 2;
            } else if (anchorPoint.x == 1.0f) {
                inX = position.x + (originSize.width - inWidth);
            }
            // 垂直位置调整，中心及右下角控件
            if (anchorPoint.y == 0.5f) {
                inY = position.y + (originSize.height - inHeight) / 2;
            } else if (anchorPoint.y == 1.0f) {
                inY = position.y + (originSize.height - inHeight);
            }
        }
        // setBounds rebuilds the vertices, so the scale must be applied after it.
        layers[0].setBounds(inX, inY, inWidth, inHeight);
        layers[0].scaleAround(ratio, new AnchorPoint(0.0f, 0.0f));
    }
}
