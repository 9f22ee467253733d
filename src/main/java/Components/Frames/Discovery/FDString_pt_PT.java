/*
 * Supplies the Portuguese wording, for Portugal, for the server discovery screens as a
 * ListResourceBundle. The _pt_PT suffix means ResourceBundle.getBundle uses it only for language
 * pt with country PT. A locale such as pt_BR tries FDString_pt_BR, then FDString_pt, then the base
 * name, and never reaches this class.
 */
package Components.Frames.Discovery;

import java.util.ListResourceBundle;

public class FDString_pt_PT extends ListResourceBundle
{
   /**
    * Each row maps an English key to its Portuguese value, and keys must match the caller's text
    * exactly. Accented letters such as "ã" and "í" are written literally, so the compiler's source
    * encoding must match the file. "Enter1" and "Enter2" split one prompt across two strings. The
    * repeated "Name" and "Device Name" rows carry equal values, so the later row overriding the
    * earlier one leaves lookups unchanged.
    */
   static final Object[][] contents = {
   
   // localize the following
   {"Add", "Adicionar"},
   {"Reset Login", "Reconfig início sessão"},
   {"Error", "Erro"},
   {"OK", "OK"},
	{"Cancel", "Cancelar"},
	{"Apply", "Aplicar"},
	{"Remove","Remover"},
	{"Yes","Sim"},
	{"No","Não"},
	{"Close","Fechar"},
	{"Modify...", "Modificar..."},
	{"Available Servers", "Servers Disponíveis"},
	{"Advanced...", "Avançada..."},
   {"Refresh", "Actualizar"},
	{"Server DNS Name", "Nome DNS do servidor"},
	{"(or IP address)", "(ou endereço IP)"},
	{"Edit My Server List", "Editar Minha Lista servidor"},
	{"AutoSearch", "Auto-Pesquisa"},
	{"Manual", "Manual"},
	{"New Server", "Novo Server"},
	{"Enter1", "Introduzir o nome DNS do servidor ou o"},
	{"Enter2", "endereço IP como configurado no servidor."},
	{"My Server List", "Minha Lista servidor"},
	{"Name", "Nome"},
	{"Device Name", "Nome do Dispositivo"},
	{"IP Address", "Endereço IP"},
	{"The host is not reachable.  Do you still want to add to the list?", "O anfitrião está inatingível. Ainda deseja adicionar à lista?"},
	{"The Server already exists in the list!", "O servidor já existe na lista!"},
	{"Please select at least one Server", "Seleccione, pelo menos, um servidor"},
	{"Device Name", "Nome do Dispositivo"},
	{"Use Nickname", "Utilizar Alcunha"},
	{"Name", "Nome"},
	{"Modify Server Attributes", "Modificar Atributos do servidor"},
	{"The nickname already exists!", "A alcunha já existe!"},
	{"Please enter nickname.", "Introduza uma alcunha."},
	{"Subnet", "Subrede"},
	{"From IP", "De IP"},
	{"To IP", "Para IP"},
	{"Search", "Pesquisar"},
	{"Advanced Search", "Pesquisa Avançada"},
	{"IP Range", "Intervalo IP"},
	{"Subnets", "Subredes"},
	{"IP Ranges / Subnets", "Intervalos IP / Subredes"},
	{"Parameter Type", "Tipo de Parâmetro"},
	{"Invalid Subnet value.", "Valor de Subrede Inválido."},
	{"Searching for Servers.............", "A Pesquisar servidors............."},
	{"Stop", "Parar"},
	{"Found so far:", "Encontrados até agora:"},
	{"Server Search", "Pesquisa do servidor"},
	{"No Server Found.", "Nenhum servidor Encontrado."},
	{"Unknown", "Desconhecido"},
   {"No Servers configured, please select a Server.", "Nenhum servidor de servidor configurado. Selecione um servidor."},
	{"Warning", "Advertência"},
   {"online", "online"},
	{"offline", "offline"}};

   public Object[][] getContents()
   {
      // Returns the shared array without copying it. ListResourceBundle reads it once and then
      // answers from its own cache.
      return contents;
   }
}
