/*
 * Extends NotificacoesActivity to inject its business object, the Notificacao passed in the
 * starting intent and its list views, and offers a builder that packs that Notificacao into an
 * intent. The extra is read in init_ before the parent's onCreate, and it is read again on every
 * setIntent. Once the layout is set, onViewChanged binds the list and the empty view and routes
 * item clicks and long presses, as Notificacao objects, to the parent's handlers before calling
 * init. The builder stores the Notificacao under the same key that injectExtras_ reads.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.welnera.R;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bo.AppBO_;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificacoesActivity_
    extends NotificacoesActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared by the builder's notificacao method and injectExtras_, so both sides must keep
     * the same string.
     */
    public static final String NOTIFICACAO_EXTRA = "notificacao";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier stays current only for init_ and the parent's onCreate; the old
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the overridden setContentView.
        setContentView(R.layout.activity_notificacoes);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(this);
        // Extras are injected before super.onCreate, so notificacao is already set when the
        // parent's onCreate runs.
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        viewEmpty = hasViews.internalFindViewById(R.id.viewEmpty);
        // Listeners are attached only when the layout has a listView; init still runs either way.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item at the tapped position is cast to Notificacao, so the
                    // list's adapter must hold Notificacao items or a ClassCastException follows.
                    NotificacoesActivity_.this.listViewItemClicked(((Notificacao) parent.getAdapter().getItem(position)));
                }

            }
            );
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    NotificacoesActivity_.this.listViewItemLongClicked(((Notificacao) parent.getAdapter().getItem(position)));
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // for the same touch.
                    return true;
                }

            }
            );
        }
        init();
    }

    /**
     * When there are no extras, or the key is missing, notificacao keeps its current value instead
     * of being cleared.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NOTIFICACAO_EXTRA)) {
                notificacao = ((Notificacao) extras_.getSerializable(NOTIFICACAO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps notificacao in step with whichever intent is set now.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NotificacoesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NotificacoesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NotificacoesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a platform fragment, then an Activity context.
         * Only an Activity or a fragment can receive the result, so a plain Context falls back to
         * startActivity and ignores requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

        /**
         * Stores the value as a Serializable extra under NOTIFICACAO_EXTRA. A null argument is
         * still stored under the key, so injectExtras_ finds the key and sets notificacao to null.
         */
        public IntentBuilder_ notificacao(Notificacao notificacao) {
            return super.extra(NOTIFICACAO_EXTRA, ((Serializable) notificacao));
        }

    }

}
