/*
 * Implements IMovieModel, which declares nothing, so this class adds no behavior.
 */
package com.iflytek.hfcredit.home.model;

public class IMovieModelImpl implements IMovieModel {
}
