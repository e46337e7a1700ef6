/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.iflytek.hfcredit.home.model;

public interface IMovieModel {
}
