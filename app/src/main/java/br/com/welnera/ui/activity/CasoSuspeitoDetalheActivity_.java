/*
 * Extends CasoSuspeitoDetalheActivity to fill its appBO and httpBO fields and to read the
 * CasoSuspeito sent in the launching Intent. Once the layout is set, it looks up the toolbar, the
 * two text views and the accordion, then calls init(). Beans and extras are injected before the
 * parent's onCreate, and views are bound before init(). requestDetalhes is moved to a background
 * thread, while detalharUiThread and exibirErroToast are posted to the UI thread so that a
 * background body can call them. IntentBuilder_ carries the case object as a Serializable extra
 * under CASO_SUSPEITO_EXTRA.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.ui.view.accordion.AccordionView;

import java.io.Serializable;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CasoSuspeitoDetalheActivity_
    extends CasoSuspeitoDetalheActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * This key is shared by the builder's casoSuspeito(...) setter and by injectExtras_. The
     * object only arrives if both sides use this constant.
     */
    public static final String CASO_SUSPEITO_EXTRA = "casoSuspeito";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Both beans and the casoSuspeito extra are in place before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored. The setContentView override still
        // notifies this instance's own notifier, so onViewChanged fires here.
        setContentView(R.layout.activity_casosuspeito_detalhe);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(this);
        httpBO = HttpBO_.getInstance_(this);
        // Extras are read last in init_, after both beans are set.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // This is an unchecked cast. A view whose type differs from the target field throws
        // ClassCastException where it is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        textStatus = ((TextView) hasViews.internalFindViewById(R.id.textStatus));
        textDataCriacao = ((TextView) hasViews.internalFindViewById(R.id.textDataCriacao));
        accordionView = ((AccordionView) hasViews.internalFindViewById(R.id.accordionView));
        // init() runs with all four fields assigned. Any of them is null if the layout lacks its
        // id.
        init();
    }

    private void injectExtras_() {
        // getExtras() returns null when the Intent carries no extras, which is why the outer check
        // is needed.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // casoSuspeito is overwritten only when the key is present. Otherwise the field keeps
            // its current value: null on a first launch without the extra, or the earlier case
            // after setIntent.
            if (extras_.containsKey(CASO_SUSPEITO_EXTRA)) {
                casoSuspeito = ((CasoSuspeito) extras_.getSerializable(CASO_SUSPEITO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps casoSuspeito in step with a replacement Intent. Without this
        // call the field would still hold the object from the first Intent.
        injectExtras_();
    }

    @Override
    void detalharUiThread() {
        // This is a zero-delay post to the UI thread. A caller on a background thread returns
        // before the parent's detalharUiThread has run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CasoSuspeitoDetalheActivity_.super.detalharUiThread();
            }

        }
        , 0L);
    }

    @Override
    void requestDetalhes() {
        // The parent's requestDetalhes runs on a background thread. Anything it throws is passed
        // to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CasoSuspeitoDetalheActivity_.super.requestDetalhes();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void exibirErroToast() {
        // exibirErroToast is posted to the UI thread the same way, so the background request can
        // call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CasoSuspeitoDetalheActivity_.super.exibirErroToast();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CasoSuspeitoDetalheActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CasoSuspeitoDetalheActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CasoSuspeitoDetalheActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Callers are checked in order: support fragment, framework fragment, Activity
            // context, plain context. Only the plain-context branch drops requestCode, because no
            // activity is there to receive a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions is passed only from API 16 (JELLY_BEAN) upward.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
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

        public IntentBuilder_ casoSuspeito(CasoSuspeito casoSuspeito) {
            // Stores the case under CASO_SUSPEITO_EXTRA as a Serializable, which matches how
            // injectExtras_ reads it back with getSerializable. It returns the builder for
            // chaining, as in CasoSuspeitoDetalheActivity_.intent(ctx).casoSuspeito(caso).start().
            return super.extra(CASO_SUSPEITO_EXTRA, ((Serializable) casoSuspeito));
        }

    }

}
