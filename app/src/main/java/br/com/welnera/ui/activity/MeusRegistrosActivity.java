/*
 * Shows the user's records in two tabs, foci and suspected cases, each a RegistroFragment built
 * from a list that appBO returns. init makes the toolbar the action bar and gives the ViewPager
 * its adapter, which supplies the pages. It then links the ViewPager to the TabLayout, which
 * labels the tabs from getPageTitle. Each onResume clears the foci and suspected-case
 * notifications through appBO.
 */
package br.com.welnera.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO;
import br.com.welnera.ui.fragment.RegistroFragment;
import br.com.welnera.ui.fragment.RegistroFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_meus_registros)
public class MeusRegistrosActivity extends AppCompatActivity {

    /**
     * Tab indices. getItem and getPageTitle match POS_FOCOS and send every other position to the
     * suspected-case page.
     */
    private static final int POS_FOCOS = 0;
    private static final int POS_CASOS = 1;

    @Bean
    AppBO appBO;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TabLayout tabs;
    @ViewById
    ViewPager viewPager;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    @AfterViews
    void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mSectionsPagerAdapter);

        // The adapter is set first so that setupWithViewPager can create one tab per page.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, after init, so these notifications are cleared
        // whenever the records are shown.
        appBO.limparNotificacaoCasosSuspeitos();
        appBO.limparNotificacaoFocos();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called when a page fragment is first created, so each list is read from appBO at that
         * moment. A null list from appBO gives an empty ArrayList, never a null argument to the
         * builder.
         */
        @Override
        public Fragment getItem(int position) {
            RegistroFragment fragment;
            ArrayList<Registro> registros;

            switch (position) {
                case POS_FOCOS:
                    // Each typed list is copied into a new ArrayList<Registro>, the element type
                    // given to the fragment builder.
                    registros = new ArrayList<>();
                    List<Foco> focos = appBO.listarFocosDoUsuario();
                    if(focos != null) {
                        registros.addAll(focos);
                    }
                    fragment = RegistroFragment_.builder().registroList(registros).build();
                    break;
                default:
                    registros = new ArrayList<>();
                    List<CasoSuspeito> casos = appBO.listarCasosSuspeitoDoUsuario();
                    if(casos != null) {
                        registros.addAll(casos);
                    }
                    fragment = RegistroFragment_.builder().registroList(registros).build();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two branches of getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case POS_FOCOS:
                    title = getString(R.string.focos);
                    break;
                default:
                    title = getString(R.string.casos_suspeitos);
                    break;
            }
            return title;
        }
    }
}
