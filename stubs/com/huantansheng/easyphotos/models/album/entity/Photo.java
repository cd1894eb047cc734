package com.huantansheng.easyphotos.models.album.entity;

import java.io.Serializable;

/**
 * Stand-in for EasyPhotos' picked-photo bean (com.huantansheng.easyphotos, which no registry
 * serves): the file path of one picked photo, passed in an intent's photo list.
 */
public class Photo implements Serializable {

    public String path;
}
