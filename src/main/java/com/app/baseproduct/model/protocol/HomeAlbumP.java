/*
 * Response object that adds a list of ImageListB entries to the BaseProtocol fields; it is null
 * until setImage_list runs.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.ImageListB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class HomeAlbumP extends BaseProtocol {
	List<ImageListB> image_list;

	public List<ImageListB> getImage_list() {
		return image_list;
	}

	public void setImage_list(List<ImageListB> image_list) {
		this.image_list = image_list;
	}

	
}
