/*
 * Extends RegistroFragment to inject its business objects, its list of Registro arguments and its
 * views, and offers a builder that creates the fragment with that list. In onCreate, init_ reads
 * the arguments and fetches appBO and httpBO while this fragment's notifier is current.
 * onCreateView keeps the root view so lookups can reach it, and onViewCreated fires the notifier.
 * onViewChanged then binds the list and empty view, wires click and long-press handlers and calls
 * init. Both exibirDetalhes overloads hand their work to the main thread.
 */
package br.com.welnera.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistroFragment_
    extends RegistroFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept so internalFindViewById can search it; it is null before onCreateView and
     * after onDestroyView.
     */
    private View contentView_;
    /**
     * Argument key written by FragmentBuilder_.registroList and read by injectFragmentArguments_.
     */
    public static final String REGISTRO_LIST_ARG = "registroList";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only while init_ and the parent's onCreate run, so
        // registrations made then go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups before the view exists or after it is destroyed return null rather than failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's onCreateView wins when it returns a view; only a null result falls back to
        // inflating fragment_registros into the container without attaching it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_registros, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references once the view is destroyed keeps the fragment from holding
        // on to dead views; onViewChanged binds them again on the next onViewCreated.
        contentView_ = null;
        listView = null;
        viewEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The arguments are read before super.onCreate, so registroList is already set when the
        // parent's onCreate runs.
        injectFragmentArguments_();
        appBO = AppBO_.getInstance_(getActivity());
        httpBO = HttpBO_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after the view exists, is what triggers onViewChanged and init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RegistroFragment_.FragmentBuilder_ builder() {
        return new RegistroFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        viewEmpty = hasViews.internalFindViewById(R.id.viewEmpty);
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap hands the adapter's item, cast to Registro, to the parent.
                    RegistroFragment_.this.listViewItemClicked(((Registro) parent.getAdapter().getItem(position)));
                }

            }
            );
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press passes the position instead of the item, unlike a tap, and
                    // returning true consumes it so no tap follows.
                    RegistroFragment_.this.listViewItemLongClicked(position);
                    return true;
                }

            }
            );
        }
        init();
    }

    @SuppressWarnings("unchecked")
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no list under the key, registroList keeps whatever value it
        // already had.
        if (args_!= null) {
            if (args_.containsKey(REGISTRO_LIST_ARG)) {
                registroList = ((ArrayList<Registro>) args_.getSerializable(REGISTRO_LIST_ARG));
            }
        }
    }

    @Override
    void exibirDetalhes(final Foco foco) {
        // The parent's version is queued on the main thread with no delay, so callers on other
        // threads can use this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegistroFragment_.super.exibirDetalhes(foco);
            }

        }
        , 0L);
    }

    @Override
    void exibirDetalhes(final CasoSuspeito casoSuspeito) {
        // Same hand-off as the Foco overload, so both kinds of detail run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegistroFragment_.super.exibirDetalhes(casoSuspeito);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegistroFragment_.FragmentBuilder_, RegistroFragment>
    {


        @Override
        public RegistroFragment build() {
            // build creates this subclass, not the parent class, so the injection above runs for
            // the fragment it returns.
            RegistroFragment_ fragment_ = new RegistroFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RegistroFragment_.FragmentBuilder_ registroList(ArrayList<Registro> registroList) {
            // The list is stored as a Serializable under REGISTRO_LIST_ARG and comes back in
            // injectFragmentArguments_ during onCreate.
            args.putSerializable(REGISTRO_LIST_ARG, registroList);
            return this;
        }

    }

}
