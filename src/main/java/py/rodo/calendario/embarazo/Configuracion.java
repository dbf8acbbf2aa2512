/*
 * A plain holder for the stored settings, filled field by field through its setters and read back
 * through its getters. It checks nothing, so any string, including null, is kept exactly as given;
 * idioma can be set but is not read back by any getter here.
 */
package py.rodo.calendario.embarazo;

/**
 * The stored settings: last period date (FUR, "yyyy-MM-dd"), weekly alert on or off, its time
 * ("HH:MM"), language and the baby's name.
 */
public class Configuracion {
    String fecha;
    boolean aviso;
    String horario;
    String idioma;
    String bebeName;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public boolean getAviso() {
        return aviso;
    }

    public void setAviso(boolean aviso) {
        this.aviso = aviso;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    public String getBebeName() {
        return bebeName;
    }

    public void setBebeName(String bebeName) {
        this.bebeName = bebeName;
    }
}
