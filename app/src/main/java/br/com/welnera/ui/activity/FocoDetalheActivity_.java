/*
 * Wraps the detail screen for one Foco so that its services, the Foco from the launching intent,
 * its view references and its thread switching are all set up around the base class. onCreate
 * installs this instance's notifier and fills the three BO fields and the foco field. The base
 * onCreate then runs, and afterwards activity_foco_detalhe is inflated, which fires onViewChanged
 * to bind the views and the map fragment and then call init(). requestDetalhes and obterEndereco
 * are moved onto a background executor, while exibirErroToast, detalharUiThread,
 * exibirErroEndereco and setEndereco are posted to the main thread. IntentBuilder_ builds the
 * launching intent and carries the Foco under FOCO_EXTRA.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.Foco;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.bo.MapBO_;

import com.google.android.gms.maps.MapFragment;

import java.io.Serializable;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FocoDetalheActivity_
    extends FocoDetalheActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it collects the listener only while onCreate has it
     * installed as the current notifier, and every setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key that IntentBuilder_.foco writes and injectExtras_ reads, so the sender and the receiver
     * of the extra always agree.
     */
    public static final String FOCO_EXTRA = "foco";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ attaches to whichever notifier is current, so this one
        // must be installed first; the previous one is put back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The BOs and foco are already assigned here, so the base onCreate can use them, but no
        // view field is bound yet.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, so onViewChanged and therefore init() run
        // only after the views exist.
        setContentView(R.layout.activity_foco_detalhe);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        httpBO = HttpBO_.getInstance_(this);
        appBO = AppBO_.getInstance_(this);
        mapBO = MapBO_.getInstance_(this);
        // Runs after the BOs are assigned; with no extras, or without the key, foco keeps whatever
        // value it already had.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload fires the notifier again, so replacing the content rebinds
        // every view field and calls init() once more.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type: a view of the wrong type shows up as a
        // ClassCastException at the caller's assignment, and an id missing from the layout gives
        // null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // None of these lookups is checked for null before init() runs, so a layout without one of
        // these ids leaves that field null.
        textAreaFoco = ((TextView) hasViews.internalFindViewById(R.id.textAreaFoco));
        textComentario = ((TextView) hasViews.internalFindViewById(R.id.textComentario));
        textStatus = ((TextView) hasViews.internalFindViewById(R.id.textStatus));
        textEndereco = ((TextView) hasViews.internalFindViewById(R.id.textEndereco));
        textDataCriacao = ((TextView) hasViews.internalFindViewById(R.id.textDataCriacao));
        imageFoto = ((ImageView) hasViews.internalFindViewById(R.id.imageFoto));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // The map is a fragment, not a view, so it is looked up through the framework
        // FragmentManager instead of internalFindViewById.
        mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment));
        // Called last, so init() sees every field above already assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FOCO_EXTRA)) {
                foco = ((Foco) extras_.getSerializable(FOCO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reads the extras again: a new intent that carries a Foco overwrites
        // foco, and one without the key leaves the old value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void requestDetalhes() {
        // Whatever thread calls requestDetalhes, the base implementation runs on a
        // BackgroundExecutor worker with a delay of 0L.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FocoDetalheActivity_.super.requestDetalhes();
                } catch (final Throwable e) {
                    // A Throwable from the base body is passed to the default uncaught-exception
                    // handler together with the worker thread, so it is reported like an unhandled
                    // failure on that thread instead of ending inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void exibirErroToast() {
        // Posts the base implementation to the main thread with no delay, so code running on a
        // worker thread can call it and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FocoDetalheActivity_.super.exibirErroToast();
            }

        }
        , 0L);
    }

    @Override
    void detalharUiThread() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FocoDetalheActivity_.super.detalharUiThread();
            }

        }
        , 0L);
    }

    @Override
    void obterEndereco() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FocoDetalheActivity_.super.obterEndereco();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void exibirErroEndereco() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FocoDetalheActivity_.super.exibirErroEndereco();
            }

        }
        , 0L);
    }

    @Override
    void setEndereco(final Address address) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FocoDetalheActivity_.super.setEndereco(address);
            }

        }
        , 0L);
    }

    /**
     * Fluent builder for the intent that opens this screen; it remembers which kind of fragment,
     * if any, started the screen so that a result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FocoDetalheActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, and the fragment itself is
            // kept for startForResult.
            super(fragment.getActivity(), FocoDetalheActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FocoDetalheActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This branch passes no launch-options Bundle, unlike the framework-fragment and
                // Activity branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The framework fragment overload that takes an options Bundle exists only
                    // from API 16 (JELLY_BEAN), so older devices use the two-argument form.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat handles the options Bundle on every API level, and the
                        // result comes back to this activity's onActivityResult.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so requestCode is not used here
                        // and the activity is simply started.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ foco(Foco foco) {
            // The cast makes the Bundle store the Foco as a Serializable; a Foco that does not
            // implement Serializable fails here with a ClassCastException.
            return super.extra(FOCO_EXTRA, ((Serializable) foco));
        }

    }

}
