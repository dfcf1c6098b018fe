document.documentElement.setAttribute('data-vellanex', '1');
