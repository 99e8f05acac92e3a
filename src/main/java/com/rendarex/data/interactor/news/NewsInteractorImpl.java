/*
 * Serves news by id by delegating to a repository built in the constructor, and the getter exposes
 * that same repository.
 */
package com.rendarex.data.interactor.news;

import com.rendarex.data.client.model.v2.response.News;
import com.rendarex.data.repository.news.NewsItemRepository;

import io.reactivex.Single;

public final class NewsInteractorImpl implements NewsInteractor {
    private final NewsItemRepository newsItemRepository;

    public NewsInteractorImpl() {
        newsItemRepository = new NewsItemRepository();
    }

    @Override
    public Single<News> getNewsById(int id) {
        return newsItemRepository.getNewsId(id);
    }

    /**
     * Returns the field itself, so callers share the instance used by getNewsById.
     */
    public final NewsItemRepository getNewsItemRepository() {
        return this.newsItemRepository;
    }

}
