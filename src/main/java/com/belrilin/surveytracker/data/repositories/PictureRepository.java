/*
 * Stores Picture models by string id and lists the pictures in one container.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.Picture;

import java.util.List;

public interface PictureRepository extends Repository<Picture, String> {
    List<Picture> findAllByContainerId(String containerId);

}
