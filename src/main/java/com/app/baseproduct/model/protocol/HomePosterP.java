/*
 * Response object pairing a large poster, typed PosterBigB, with a small one, typed PosterB. Each
 * slot is null until its setter runs, and nothing ties the two together.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.PosterB;
import com.app.baseproduct.model.bean.PosterBigB;
import com.app.model.protocol.BaseProtocol;

public class HomePosterP extends BaseProtocol {
    private PosterBigB poster_big;
    private PosterB poster_small;

    public PosterBigB getPoster_big() {
        return poster_big;
    }

    public PosterB getPoster_small() {
        return poster_small;
    }

    public void setPoster_big(PosterBigB poster_big) {
        this.poster_big = poster_big;
    }

    public void setPoster_small(PosterB poster_small) {
        this.poster_small = poster_small;
    }
}
