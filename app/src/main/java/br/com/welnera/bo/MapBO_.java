package br.com.welnera.bo;

import android.content.Context;

/**
 * Class being generated. Do not modify.<br>
 * This class corresponds to the injectable bean of {@link br.com.welnera.bo.MapBO}.
 */
public final class MapBO_ extends MapBO {

    private Context context_;

    private MapBO_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call creates a new instance; nothing is shared.
     */
    public static MapBO_ getInstance_(Context context) {
        return new MapBO_(context);
    }

    private void init_() {
    }

    /**
     * Replaces the context and reruns init_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
