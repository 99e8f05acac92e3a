/*
 * Passes collection point lookups straight to a CollectionPointRepository that each instance
 * creates for itself in its constructor, without injection.
 */
package com.rendarex.data.interactor.collectionPoint;

import com.rendarex.data.client.model.v2.response.CollectionPoint;
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository;

import io.reactivex.Single;

public class CollectionPointInteractorImpl implements CollectionPointInteractor {

    private final CollectionPointRepository repository;

    public CollectionPointInteractorImpl() {
        super();
        repository = new CollectionPointRepository();
    }

    @Override
    public Single<CollectionPoint> getCollectionPoint(final int pointId) {
        return repository.getCollectionPointById(pointId);
    }

}
