/*
 * Share payload for an image, held as an ImagePath such as WebImagePath.
 */
package com.yc.sdk.business.share;

/**
 * @category  图片分享信息对象
 */
public class ImageShareInfo extends BaseShareInfo
{
    //文件路径对象
    private ImagePath mImagePath;

    public void setImagePath(ImagePath imagePath)
    {
        mImagePath = imagePath;
    }

    public ImagePath getImagePath()
    {
        return mImagePath;
    }


}
