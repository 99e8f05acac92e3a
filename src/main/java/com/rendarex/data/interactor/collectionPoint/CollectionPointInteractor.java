/*
 * Looks up a single collection point by id as an RxJava Single.
 */
package com.rendarex.data.interactor.collectionPoint;

import com.rendarex.data.client.model.v2.response.CollectionPoint;

import io.reactivex.Single;

public interface CollectionPointInteractor {
    Single<CollectionPoint> getCollectionPoint(int pointId);
}
