/*
 * Form section that fills a CasoSuspeito with name, birth date, sexo, Pais and gestation data.
 * init loads spinnerSexo and spinnerIdadeGestacional from string arrays, loads
 * spinnerNacionalidade from appBO.getPaises behind a placeholder, and starts with the gestation
 * controls disabled. Choosing sexo position 1 enables switchGravida, and checking that switch
 * enables spinnerIdadeGestacional. validar checks, in order, edtNome, spinnerNacionalidade and
 * edtDataNascimento. It shows a toast for the first failure and stops there; only when all checks
 * pass does it write the values into the CasoSuspeito and call listener.onValidado.
 */
package br.com.welnera.ui.view.casoSuspeito;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Pais;
import br.com.welnera.bo.AppBO;
import br.com.welnera.ui.view.SearchableSpinnerView;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.MascaraEditText;
import br.com.welnera.util.ViewUtils;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.ViewById;

/**
 * Fields marked with ViewById and Bean are assigned by the DadosCadastraisView_ subclass, so that
 * is the class to instantiate.
 */
@EViewGroup(R.layout.view_denunciar_dadoscadastrais)
public class DadosCadastraisView extends RelativeLayout implements DenunciarCasoSuspeitoViewIF {

    @ViewById
    TextView labelIdadeGestacional;

    @ViewById
    EditText edtNome;

    @ViewById
    EditText edtDataNascimento;

    @ViewById
    AppCompatSpinner spinnerSexo;

    @ViewById
    AppCompatSpinner spinnerIdadeGestacional;

    @ViewById
    SearchableSpinnerView spinnerNacionalidade;

    @ViewById
    SwitchCompat switchGravida;

    @Bean
    AppBO appBO;

    private ArrayAdapter<Pais> adapterPaises;

    /**
     * Placeholder Pais with id "-1" and the selecione text. It is kept so validar can tell whether
     * the user picked a real Pais.
     */
    private Pais paisNulo;

    public DadosCadastraisView(final Context context) {
        super(context);
    }

    public DadosCadastraisView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void init() {
        // Everything starts disabled because spinnerSexo begins at position 0, which is not the
        // position that allows gestation data.
        switchGravida.setClickable(false);
        switchGravida.setEnabled(false);
        spinnerIdadeGestacional.setClickable(false);
        spinnerIdadeGestacional.setEnabled(false);
        labelIdadeGestacional.setEnabled(false);

        MascaraEditText.addData(edtDataNascimento);

        final String[] sexo = getResources().getStringArray(R.array.sexo);
        final ArrayAdapter<String> adapterSexo = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_dark, sexo);
        adapterSexo.setDropDownViewResource(R.layout.item_spinner);
        spinnerSexo.setAdapter(adapterSexo);


        final String[] idade = getResources().getStringArray(R.array.idadeGestacional);
        final ArrayAdapter<String> adapterIdadeGestacional = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_dark, idade);
        adapterIdadeGestacional.setDropDownViewResource(R.layout.item_spinner);
        spinnerIdadeGestacional.setAdapter(adapterIdadeGestacional);

        final List<Pais> paises = appBO.getPaises();
        adapterPaises = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_dark);
        paisNulo = new Pais();
        paisNulo.setId("-1");
        paisNulo.setDescricao(getContext().getString(R.string.selecione));
        // Added before the list so the placeholder sits at position 0 and is the initial
        // selection. The adapter is never empty, so getSelectedItem in validar has an item to
        // return.
        adapterPaises.add(paisNulo);
        adapterPaises.addAll(paises);
        adapterPaises.setDropDownViewResource(R.layout.item_spinner);

        spinnerNacionalidade.setAdapter(adapterPaises);
        spinnerNacionalidade.setTitle(getContext().getString(R.string.selecione));
        spinnerNacionalidade.setPositiveButton(getContext().getString(R.string.ok));
    }

    @ItemSelect
    void spinnerSexo(final boolean selected, final int position) {
        // Only position 1 of the sexo array enables the pregnancy switch. Any other position also
        // turns it off.
        if (position != 1) {
            // Unchecking fires switchGravida's change handler, which also disables
            // spinnerIdadeGestacional.
            switchGravida.setChecked(false);
        }
        switchGravida.setClickable(position == 1);
        switchGravida.setEnabled(position == 1);
    }

    @CheckedChange
    void switchGravida() {
        // The switch's checked state drives the spinner's state, so unchecking it disables the
        // spinner again.
        spinnerIdadeGestacional.setClickable(switchGravida.isChecked());
        spinnerIdadeGestacional.setEnabled(switchGravida.isChecked());
    }

    @Override
    public void validar(final CasoSuspeito casoSuspeito, final ValidacaoListener listener) {
        // Each failing check shows its own toast and ends validation; the CasoSuspeito is left
        // untouched until every check passes.
        if (TextUtils.isEmpty(edtNome.getText())) {
            ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_nome);
        } else if (!FormatUtils.validarNome(edtNome.getText().toString())){
            ViewUtils.showToastCampoObrigatorio(getContext(), R.string.toast_nome_invalido);
        } else {
            final Pais pais = (Pais) spinnerNacionalidade.getSelectedItem();
            // Selecting paisNulo makes this true and stops validation with a required-field toast.
            if (pais.getId() == paisNulo.getId()) {
                ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_nacionalidade);
            } else {
                String dataNascimento = edtDataNascimento.getText().toString();
                if (TextUtils.isEmpty(dataNascimento)) {
                    ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_dataNascimento);
                } else {
                    // A null result, meaning the text could not be parsed, gets the same
                    // invalid-date toast as a date rejected by validarDataNascimento.
                    final Date data = FormatUtils.localeParseData(dataNascimento);
                    if (data == null || !FormatUtils.validarDataNascimento(data)) {
                        ViewUtils.showToast(getContext(), R.string.toast_datanascimento_invalida);
                    } else {
                        // The parsed Date is rewritten in the server format before it is stored.
                        dataNascimento = FormatUtils.formatarDataServidor(data);

                        casoSuspeito.setNome(edtNome.getText().toString());
                        casoSuspeito.setCodigoNacionalidade(pais.getId());
                        casoSuspeito.setDataNascimento(dataNascimento);
                        // Position 0 maps to "M" and every other position maps to "F".
                        casoSuspeito.setSexo(spinnerSexo.getSelectedItemPosition() == 0 ? "M" : "F");
                        casoSuspeito.setGestante(switchGravida.isChecked());
                        // Position is stored 1-based, so position 2 becomes 3. With the switch off
                        // it stores -1, whatever the spinner shows.
                        casoSuspeito.setIdadeGestacional(switchGravida.isChecked() ? spinnerIdadeGestacional.getSelectedItemPosition() + 1 : -1);
                        listener.onValidado();
                        // These logs run after onValidado and read the spinner even when
                        // switchGravida is off.
                        Log.i("mosquito", "idade gestacional = " + (spinnerIdadeGestacional.getSelectedItemPosition() + 1));
                        Log.i("mosquito", "idade gestacional = " +  getResources().getStringArray(R.array.idadeGestacional)[ spinnerIdadeGestacional.getSelectedItemPosition()]);
                    }
                }
            }
        }
    }

}
