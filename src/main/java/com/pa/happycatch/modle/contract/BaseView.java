package com.pa.happycatch.modle.contract;

/**
 * All MVP view interfaces should extend this view.
 */
public interface BaseView {
}
