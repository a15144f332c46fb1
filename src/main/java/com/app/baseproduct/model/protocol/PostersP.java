/*
 * Response object with big and small poster slots, both typed ADConfigB, unlike HomePosterP, which
 * gives each slot its own type; each slot is null until set.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.model.protocol.BaseProtocol;

public class PostersP extends BaseProtocol {
	private ADConfigB poster_big;
	private ADConfigB poster_small;

	public ADConfigB getPoster_big() {
		return poster_big;
	}

	public ADConfigB getPoster_small() {
		return poster_small;
	}

	public void setPoster_big(ADConfigB poster_big) {
		this.poster_big = poster_big;
	}

	public void setPoster_small(ADConfigB poster_small) {
		this.poster_small = poster_small;
	}

}
