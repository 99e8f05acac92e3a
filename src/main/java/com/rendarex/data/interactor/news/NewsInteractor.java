/*
 * Declares a single lookup that returns one news item for an integer id.
 */
package com.rendarex.data.interactor.news;

import com.rendarex.data.client.model.v2.response.News;

import io.reactivex.Single;

public interface NewsInteractor {
    Single<News> getNewsById(int newsId);
}
