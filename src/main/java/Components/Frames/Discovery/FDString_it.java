/*
 * Supplies the Italian wording for the server discovery screens as a ListResourceBundle.
 * ResourceBundle.getBundle chooses this class for an Italian locale because of the _it suffix on
 * the class name. Callers use the English text as the lookup key and get back the Italian string.
 */
package Components.Frames.Discovery;

import java.util.ListResourceBundle;

public class FDString_it extends ListResourceBundle
{
   /**
    * Each row pairs a key with its translation. A key must match the caller's string exactly,
    * including punctuation and the trailing dots. "Name" and "Device Name" each appear twice with
    * identical values. When the table loads, the later row replaces the earlier one, so lookups
    * are unaffected. Accented letters such as the one in "Sì" are written literally, so the
    * compiler's source encoding must match the file's.
    */
   static final Object[][] contents = {
   
   // localize the following
   {"Add", "Aggiungi"},
   {"Reset Login", "Ripristina login"},
   {"Error", "Errore"},
   {"OK", "OK"},
	{"Cancel", "Annulla"},
	{"Apply", "Applica"},
	{"Remove","Rimuovi"},
	{"Yes","Sì"},
	{"No","No"},
	{"Close","Chiudi"},
	{"Modify...", "Modifica..."},
	{"Available Servers", "Server disponibili"},
	{"Advanced...", "Avanzata..."},
   {"Refresh", "Aggiorna"},
	{"Server DNS Name", "Nome DNS Server"},
	{"(or IP address)", "(o indirizzo IP)"},
	{"Edit My Server List", "Modifica elenco personale Server"},
	{"AutoSearch", "Ricerca automatica"},
	{"Manual", "Manuale"},
	{"New Server", "Nuovo Server"},
	{"Enter1", "Immettere il nome DNS Server o l'indirizzo"},
	{"Enter2", "IP esattamente come configurato su Server."},
	{"My Server List", "Elenco personale Server"},
	{"Name", "Nome"},
	{"Device Name", "Nome periferica"},
	{"IP Address", "Indirizzo IP"},
	{"The host is not reachable.  Do you still want to add to the list?", "Host non raggiungibile. Aggiungere comunque all'elenco?"},
	{"The Server already exists in the list!", "Server già presente nell'elenco!"},
	{"Please select at least one Server", "Selezionare almeno un'unità Server"},
	{"Device Name", "Nome periferica"},
	{"Use Nickname", "Usa soprannome"},
	{"Name", "Nome"},
	{"Modify Server Attributes", "Modifica attributi Server"},
	{"The nickname already exists!", "Soprannome già esistente!"},
	{"Please enter nickname.", "Immettere soprannome."},
	{"Subnet", "Sottorete"},
	{"From IP", "Da IP"},
	{"To IP", "A IP"},
	{"Search", "Ricerca"},
	{"Advanced Search", "Ricerca avanzata"},
	{"IP Range", "Indirizzi IP"},
	{"Subnets", "Sottoreti"},
	{"IP Ranges / Subnets", "Indirizzi IP / Sottoreti"},
	{"Parameter Type", "Tipo parametro"},
	{"Invalid Subnet value.", "Valore sottorete non valido."},
	{"Searching for Servers.............", "Ricerca Server in corso............."},
	{"Stop", "Stop"},
	{"Found so far:", "Trovati:"},
	{"Server Search", "Ricerca Server"},
	{"No Server Found.", "Nessun Server trovato."},	
	{"Unknown", "Sconosciuto"},
   {"No Servers configured, please select a Server.", "Nessun Server configurato. Selezionare un'unità Server."},
	{"Warning", "Avvertenza"},
   {"online", "online"},
	{"offline", "offline"}};

   public Object[][] getContents()
   {
      // Returns the shared static array itself, not a copy. ListResourceBundle reads it on the
      // first lookup and answers later lookups from its own map.
      return contents;
   }
}
