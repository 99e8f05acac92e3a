package com.rendarex.data.interactor.collectionPoint;

import com.rendarex.data.client.model.v2.response.CollectionPoint;

import io.reactivex.w;

/**
 * Looks up a single collection point by id.
 */
public interface CollectionPointInteractor {
    w<CollectionPoint> getCollectionPoint(int pointId);
}
