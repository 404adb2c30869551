/*
 * Groups the inputs of one image upload: file path, upload type, user id and the callback to
 * notify.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.utils.UploadUserHeadUtils;

public class UploadImg {

	public String filePath;
	public String uploadType;
	public UploadUserHeadUtils.OnUploadImgCallback callback;
	public long userId;
	
}
