/*
 * Subclass of InicialActivity that binds its views and listeners and feeds it notification
 * broadcasts. onCreate installs a private OnViewChangedNotifier around init_ and super.onCreate,
 * so the listener registered in init_ attaches to this activity's notifier. setContentView then
 * inflates the layout and fires onViewChanged. onViewChanged looks up the toolbar, drawer, menu
 * items and home buttons by id, attaches click handlers that call the superclass's menuItemClick
 * or button methods, and finally calls init(). A receiver registered in init_ and unregistered in
 * onDestroy calls actionNotificacoes for each notification-changed broadcast, and the nested
 * IntentBuilder_ launches this class from a context or a fragment.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import br.com.welnera.R;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.ui.view.BotaoInicialView;
import br.com.welnera.ui.view.MenuItemView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InicialActivity_
    extends InicialActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier, and calls their
     * onViewChanged each time one of the setContentView overrides runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled in init_ with the single notification-changed action; this same instance is handed to
     * registerReceiver.
     */
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Lives for the whole activity: registered in init_ during onCreate and unregistered in
     * onDestroy, so each matching broadcast between those two calls reaches actionNotificacoes.
     */
    private final BroadcastReceiver actionNotificacoesReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            actionNotificacoes();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the
        // previous one. Any registerOnViewChangedListener call made during init_ and
        // super.onCreate therefore attaches here, not to an outer notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier before inflating, because registration is finished and
        // dispatch only needs onViewChangedNotifier_.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so view fields are bound and init() runs only
        // after super.onCreate has returned.
        setContentView(R.layout.activity_inicial);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onCreate has this activity's notifier installed; called at any other
        // time, the listener would join whatever notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // appBO is assigned before super.onCreate and before init() runs, so both can use it.
        appBO = AppBO_.getInstance_(this);
        intentFilter_.addAction("com.welnera.ACTION_NOTIFICATION_CHANGED");
        // One registration per onCreate, matched by the single unregisterReceiver in onDestroy;
        // the two calls must stay paired.
        registerReceiver(actionNotificacoesReceiver_, intentFilter_);
    }

    /**
     * Each overload calls the platform version first, then notifies listeners so onViewChanged
     * binds fields against the new hierarchy. Calling any overload again rebinds the fields,
     * reattaches the listeners and runs init() again.
     */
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

    /**
     * Static entry points that return a builder; the argument decides what startForResult launches
     * from.
     */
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
        // A lookup returns null when the layout has no such id. The checks below skip listener
        // wiring for missing views, but the field is still set to null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        menuDados = ((MenuItemView) hasViews.internalFindViewById(R.id.menuDados));
        menuRegistros = ((MenuItemView) hasViews.internalFindViewById(R.id.menuRegistros));
        menuNotificacoes = ((MenuItemView) hasViews.internalFindViewById(R.id.menuNotificacoes));
        menuSenha = ((MenuItemView) hasViews.internalFindViewById(R.id.menuSenha));
        menuSair = ((MenuItemView) hasViews.internalFindViewById(R.id.menuSair));
        menuPortal = ((MenuItemView) hasViews.internalFindViewById(R.id.menuPortal));
        menuFaleConosco = ((MenuItemView) hasViews.internalFindViewById(R.id.menuFaleConosco));
        botaoFoco = ((BotaoInicialView) hasViews.internalFindViewById(R.id.botaoFoco));
        botaoCaso = ((BotaoInicialView) hasViews.internalFindViewById(R.id.botaoCaso));
        botaoVerMapa = ((BotaoInicialView) hasViews.internalFindViewById(R.id.botaoVerMapa));
        botaoUnidades = ((BotaoInicialView) hasViews.internalFindViewById(R.id.botaoUnidades));
        botaoAgenteSocial = ((BotaoInicialView) hasViews.internalFindViewById(R.id.botaoAgenteSocial));
        botaoAssistenteVirtual = ((BotaoInicialView) hasViews.internalFindViewById(R.id.botaoAssistenteVirtual));
        // Every menu item routes to the shared menuItemClick. It passes the clicked view cast to
        // MenuItemView so that one handler can tell the items apart.
        if (menuDados!= null) {
            menuDados.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.menuItemClick(((MenuItemView) view));
                }

            }
            );
        }
        if (menuNotificacoes!= null) {
            menuNotificacoes.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.menuItemClick(((MenuItemView) view));
                }

            }
            );
        }
        if (menuRegistros!= null) {
            menuRegistros.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.menuItemClick(((MenuItemView) view));
                }

            }
            );
        }
        if (menuSenha!= null) {
            menuSenha.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.menuItemClick(((MenuItemView) view));
                }

            }
            );
        }
        if (menuSair!= null) {
            menuSair.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.menuItemClick(((MenuItemView) view));
                }

            }
            );
        }
        if (menuPortal!= null) {
            menuPortal.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.menuItemClick(((MenuItemView) view));
                }

            }
            );
        }
        if (menuFaleConosco!= null) {
            menuFaleConosco.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.menuItemClick(((MenuItemView) view));
                }

            }
            );
        }
        // Home buttons each route to their own no-argument method rather than to a shared handler.
        if (botaoAssistenteVirtual!= null) {
            botaoAssistenteVirtual.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.botaoAssistenteVirtual();
                }

            }
            );
        }
        if (botaoVerMapa!= null) {
            botaoVerMapa.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.botaoVerMapa();
                }

            }
            );
        }
        if (botaoUnidades!= null) {
            botaoUnidades.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.botaoUnidades();
                }

            }
            );
        }
        if (botaoFoco!= null) {
            botaoFoco.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.botaoFoco();
                }

            }
            );
        }
        if (botaoCaso!= null) {
            botaoCaso.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InicialActivity_.this.botaoCaso();
                }

            }
            );
        }
        // Runs last so that init() sees every field bound and every listener attached.
        init();
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in init_ before super.onDestroy. unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(actionNotificacoesReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent builder for intents that target this class; the constructor used decides the
     * launcher.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor. When both are null,
         * startForResult launches from the context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InicialActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, because its activity is the context passed up
            // for the intent.
            super(fragment.getActivity(), InicialActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InicialActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload of Fragment.startActivityForResult exists from
                    // JELLY_BEAN (API 16); older devices drop lastOptions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat handles the options bundle across API levels itself, so
                        // this branch needs no version check.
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
            // Whichever branch ran, the returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
